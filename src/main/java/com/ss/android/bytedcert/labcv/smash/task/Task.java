/*
 * Defines the abstract contract for a frame-processing task: subclasses supply setup through Init,
 * SetParam and SetConfig, per-frame work through Execute, and teardown through Reset and Release,
 * each returning an int status. BeforeExecute and AfterExecute are optional hooks that ignore
 * their config map and return 0 unless overridden. The string constants are shared key names for
 * configuration entries.
 */
package com.ss.android.bytedcert.labcv.smash.task;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public abstract class Task {

      public abstract int  Init(Context context, Bundle data);
      public abstract int  SetParam(int eKey, int[] pData, int iNum);
      public abstract int  SetConfig(int[] piIntData, float[] pfFloatData);
      public abstract int  Reset();
      public abstract int Release();


      public  abstract int  Execute(byte[] pYuv, int oType, byte[] pResultData, int iFrameID, int width);
      /**
       * Returns 0 without reading config, so a subclass with no pre-frame work can leave it as is.
       */
      public int  BeforeExecute(Map<String, String> config) {
            return 0;
      }
      public int AfterExecute(Map<String, String> config) {
            return 0;
      }

      public abstract String GetName();

      /**
       * Defaults to false, so only a subclass that overrides it reports that it draws its own
       * output.
       */
      public boolean customDraw() {
            return false;
      }

      /**
       * Map keys match by string equality, so ModelTypeStr and ModelKeyStr, both "ModelType",
       * select the same entry.
       */
      public static final String AttriKeyStr = "AttriType";
      public static final String EdgeModeStr = "EdgeMode";
      public static final String IntervalKeyStr = "Interval";
      public static final String DisplayAttriOnly = "DisplayAttriOnly";
      public static final String RemoveDisplayAttri = "RemoveAttri";
      public static final String MaxHandStr = "MaxHand";
      public static final String ModelTypeStr = "ModelType";
      public static final String DumpDataStr = "DumpData";
      public static final String ImageModeKeyStr ="ImageMode";
      public static final String ConfigKeyStr = "Config";
      public static final String UseTrack = "UseTrack";
      public static final String Sky_Check = "SkyCheck";
      public static final String DumpLogpath = "LogDumpPath";
      public static final String UseBlur = "UseBlur";
      public static final String FreshEvery = "FreshEvery";

      public static final String ZoomInKeyStr ="ZoomIn";
      public static final String FaceKeyStr ="Face";
      public static final String BaseKeyStr = "Base_Smooth";
      public static final String ExtraKeyStr ="Extra_Smooth";
      public static final String DetectKeyStr ="DetectType";
      public static final String ModelKeyStr="ModelType";
      public static final String ExtaKeyStr="ExtraType";
      public static final String FaceCountKeyStr= "FaceMaxCount";
      public static final String DetectLevelKeyStr="Detect";
      public static final String DetectDelayKeyStr="Delay";

}
