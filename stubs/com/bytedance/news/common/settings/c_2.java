// Stand-in for the settings SDK's config (obfuscated name): the app's context, settings fetch, process flag, AB-version report and log.
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.RequestService;
import com.bytedance.news.common.settings.api.SettingsAbReportService;
import com.bytedance.news.common.settings.api.f_2;

public final class c_2 {
    final Context context;
    final RequestService requestService;
    final boolean mainProcess;
    final SettingsAbReportService abReportService;
    final f_2 log;

    private c_2(a_2 builder) {
        context = builder.context;
        requestService = builder.requestService;
        mainProcess = builder.mainProcess;
        abReportService = builder.abReportService;
        log = builder.log;
    }

    /** The builder. */
    public static final class a_2 {
        private Context context;
        private RequestService requestService;
        private boolean mainProcess;
        private SettingsAbReportService abReportService;
        private f_2 log;

        public a_2 a(Context context) {
            this.context = context;
            return this;
        }

        public a_2 a(RequestService requestService) {
            this.requestService = requestService;
            return this;
        }

        public a_2 a(boolean mainProcess) {
            this.mainProcess = mainProcess;
            return this;
        }

        public a_2 a(SettingsAbReportService abReportService) {
            this.abReportService = abReportService;
            return this;
        }

        public a_2 a(f_2 log) {
            this.log = log;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
