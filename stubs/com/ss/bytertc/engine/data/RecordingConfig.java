// Stand-in for the RTC engine SDK's RecordingConfig (the engine is not in this build).
package com.ss.bytertc.engine.data;

import com.ss.bytertc.engine.type.RecordingFileType;

public class RecordingConfig {
    public String dirPath;
    public RecordingFileType recordingFileType;

    public RecordingConfig(String dirPath, RecordingFileType recordingFileType) {
        this.dirPath = dirPath;
        this.recordingFileType = recordingFileType;
    }
}
