// Stand-in for the Lynx renderer's decoded template bundle (renders nothing).
package com.zenlafen.tasm;

public class TemplateBundle {
}
