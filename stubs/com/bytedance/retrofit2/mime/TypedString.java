// Stand-in for the TTNet Retrofit SDK's named string body (the obfuscated face is i).
package com.bytedance.retrofit2.mime;

public class TypedString extends i implements TypedOutput {
    public TypedString(String string) {
        super(string);
    }
}
