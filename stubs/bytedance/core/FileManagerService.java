// Stand-in for the file manager SDK's service (the SDK is not in this build): holds the event callback that BdFileUtils reports to.
package bytedance.core;

public class FileManagerService {
    private static final FileManagerService DEFAULT = new FileManagerService();

    public BdFileEventCallBack mBdFileEventCallBack;

    public static FileManagerService getDefault() {
        return DEFAULT;
    }

    public interface BdFileEventCallBack {
        void uploadEvent(int status);
    }
}
