package paths;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Where the sandbox keeps the data of the apps it runs: one folder per user and package under the
 * host's own data folder.
 */
public class SandboxPaths {

    public static File getAppDataDir(String packageName, int userId) {
        // For com.example and user 0 the path is <host dataDir>/sandbox/data/user/0/com.example.
        // The folder is not created here.
        return new File(Utils.getApp().getApplicationInfo().dataDir, "sandbox/data/user/" + userId + "/" + packageName);
    }
}
