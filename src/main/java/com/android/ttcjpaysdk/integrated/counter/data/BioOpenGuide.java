/*
 * Data bean for a guide prompt: whether to show it, its texts, two button labels and a bio type
 * string.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

public class BioOpenGuide implements JsonBean {
    public boolean show_guide;
    public String guide_desc;
    public String after_open_desc;
    public String cancel_btn_desc;
    public String confirm_btn_desc;
    public String bio_type;
}
