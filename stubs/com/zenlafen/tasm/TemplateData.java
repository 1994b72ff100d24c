// Stand-in for the Lynx renderer's template data (a page's initial data).
package com.zenlafen.tasm;

public class TemplateData {
}
