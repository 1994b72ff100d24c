// Stand-in for the offline-package (Gecko) SDK's check-update options: a custom param's value source.
package com.bytedance.geckox;

public class OptionCheckUpdateParams {
    public interface CustomValue {
        Object getValue();
    }
}
