/*
 * Pairs a plugin name with a state label, such as "released" from markPluginIsReleased. toString
 * joins the two as name:state.
 */
package com.bytedance.flutter.dynamicart.state;

/** A state change of one dynamic plugin. */
public class DynamicartState {
    public final String pluginName;
    public final String state;

    public DynamicartState(String pluginName, String state) {
        this.pluginName = pluginName;
        this.state = state;
    }

    @Override
    public String toString() {
        return pluginName + ":" + state;
    }
}
