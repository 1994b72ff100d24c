// Stand-in for the Lynx renderer's custom event that an element sends to the page: target sign, name and params.
package com.zenlafen.tasm.event;

import java.util.Map;

public abstract class b_2 {
  private final int sign;
  private final String name;

  public b_2(int sign, String name) {
    this.sign = sign;
    this.name = name;
  }

  public int getSign() {
    return sign;
  }

  public String getName() {
    return name;
  }

  public abstract Map<String, Object> a();
}
