// Stand-in for the Lynx renderer's page group (pages of one group share a script runtime): it keeps its name.
package com.zenlafen.tasm;

public class LynxGroup {
  private final String name;

  private LynxGroup(String name) {
    this.name = name;
  }

  public static LynxGroup a(String name, String[] sharedInfos, boolean singleJsRuntime, boolean enableJsRuntime,
      boolean enableReportError) {
    return new LynxGroup(name);
  }

  public static LynxGroup a(String name, String[] sharedInfos, boolean singleJsRuntime, boolean enableJsRuntime,
      boolean enableReportError, boolean preCreateVm) {
    return new LynxGroup(name);
  }

  public String getName() {
    return name;
  }
}
