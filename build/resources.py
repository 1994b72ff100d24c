#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied into target/aars, links src/main/res with their resources by
Debian's aapt, and writes an R class for the app, for each R package that the code names and for
each AAR. Usage: resources.py TARGET_DIR FRAMEWORK_APK APP_PACKAGE R_PACKAGES(comma-separated)"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

target, framework, app_package, r_packages = sys.argv[1:5]
aar_root = os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
os.makedirs(classes, exist_ok=True)


def fix_values(path):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                 r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
    # constraintlayout redeclares framework attributes with a format
    new = re.sub(r'(<attr[^>]*name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
    new = re.sub(r'(<attr)\s+format="[^"]*"([^>]*name="android:[^"]+")', r'\1\2', new)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)


def fix_layout(path):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = text.replace('"@id/', '"@+id/')
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)


def unpack(aar):
    name = os.path.splitext(os.path.basename(aar))[0]
    out = os.path.join(aar_root, name)
    stamp = os.path.join(out, '.done')
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if (member.endswith('.class') and not member.startswith('META-INF')) or member.endswith('.kotlin_module'):
                            z.extract(member, classes)
        res = os.path.join(out, 'res')
        if os.path.isdir(res):
            for folder in os.listdir(res):
                m = re.search(r'-v(\d+)$', folder)
                if m and int(m.group(1)) >= 30:
                    shutil.rmtree(os.path.join(res, folder))
            for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
                fix_values(path)
            for path in glob.glob(os.path.join(res, 'layout*', '*.xml')):
                fix_layout(path)
        open(stamp, 'w').close()
    manifest = os.path.join(out, 'AndroidManifest.xml')
    package = None
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        package = m.group(1) if m else None
    return out, package


aars = []
for aar in sorted(glob.glob(os.path.join(target, 'aars', '**', '*.aar'), recursive=True)):
    aars.append(unpack(aar))

symbols_dir = os.path.join(target, 'r-symbols')
tmp_java = os.path.join(target, 'r-tmp')
for d in (symbols_dir, tmp_java):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
       '-M', 'src/main/AndroidManifest.xml', '-I', framework,
       '-F', os.path.join(target, 'resources.ap_'), '-J', tmp_java,
       '--output-text-symbols', symbols_dir]
if os.path.isdir('src/main/res'):
    cmd += ['-S', 'src/main/res']
for out, _ in aars:
    if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
        cmd += ['-S', os.path.join(out, 'res')]
if os.path.isdir('src/main/assets'):
    cmd += ['-A', 'src/main/assets']
subprocess.run(cmd, check=True)


def read_symbols(path):
    table = {}
    with open(path, encoding='utf-8') as f:
        for line in f:
            parts = line.rstrip('\n').split(' ', 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


full = read_symbols(os.path.join(symbols_dir, 'R.txt'))
library_keys = set()
outputs = {}
for out, package in aars:
    rtxt = os.path.join(out, 'R.txt')
    if package and os.path.exists(rtxt):
        keys = [k for k in read_symbols(rtxt) if k in full]
        library_keys.update(keys)
        outputs.setdefault(package, set()).update(keys)
for package in r_packages.split(','):
    package = package.strip()
    if package:
        # A package's R sees its own resources and those of the libraries it uses (attrs, styles).
        outputs.setdefault(package, set()).update(full)

gen = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(gen, ignore_errors=True)
for package, keys in outputs.items():
    kinds = {}
    for kind, name in sorted(keys):
        java_type, value = full[(kind, name)]
        if java_type == 'int[]':
            value = value.strip()
            line = '    public static final int[] %s = %s;' % (name, value)
        else:
            line = '    public static final int %s = %s;' % (name, value)
        kinds.setdefault(kind, []).append(line)
    folder = os.path.join(gen, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for kind in sorted(kinds):
            f.write('  public static final class %s {\n%s\n  }\n' % (kind, '\n'.join(kinds[kind])))
        f.write('}\n')
