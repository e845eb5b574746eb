package com.a3733.gamebox.okserver.download;

import com.a3733.cwbgamebox.bean.SimulatorConfigBean;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.okserver.listener.DownloadListener;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    private String classid;
    private String downA;
    private String downFilename;
    private boolean downloadComplete;
    private String downloadFrom;
    private long downloadLength;
    private long downloadedSize;
    private DownloadExtra extra;
    private int extraState;
    private String fileExists;
    private String filePath;
    private boolean forceFileInstall;
    private String gameId;
    private BeanGame gameInfo;
    private String id;
    private long lastModified;
    private String licenseMd5;
    private DownloadListener listener;
    private String name;
    private long networkSpeed;
    private String packageName;
    private boolean prepared;
    private float progress;
    private boolean sandbox;
    private boolean sandboxDownload;
    private boolean sandboxInstall;
    private String savePath;
    private int sourceType;
    private long speed;
    private long startTime;
    private int state;
    private int status;
    private String targetPath;
    private String taskKey;
    private String taskTag;
    private String title;
    private long totalLength;
    private long totalSize;
    private String url;
    private int userId;
    private int versionCode;

    public String getClassid() {
        return classid;
    }

    public String getDownA() {
        return downA;
    }

    public void setDownA(String downA) {
        this.downA = downA;
    }

    public void setDownFilename(String downFilename) {
        this.downFilename = downFilename;
    }

    public boolean isDownloadComplete() {
        return downloadComplete;
    }

    public String getDownloadFrom() {
        return downloadFrom;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public DownloadExtra getExtra() {
        return extra;
    }

    public void setExtra(DownloadExtra extra) {
        this.extra = extra;
    }

    public void setExtraState(int extraState) {
        this.extraState = extraState;
    }

    public String getFileExists() {
        return fileExists;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isForceFileInstall() {
        return forceFileInstall;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public BeanGame getGameInfo() {
        return gameInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getLicenseMd5() {
        return licenseMd5;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public long getNetworkSpeed() {
        return networkSpeed;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public boolean isSandboxDownload() {
        return sandboxDownload;
    }

    public boolean isSandboxInstall() {
        return sandboxInstall;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getSpeed() {
        return speed;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getTaskTag() {
        return taskTag;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getUrl() {
        return url;
    }

    public int getUserId() {
        return userId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public DownloadListener getNotifier() {
        return listener;
    }

    public static class DownloadExtra implements Serializable {
        private int addSandbox;
        private String appMd5;
        private boolean canSpeedup;
        private String cate;
        private String classid;
        private int detailid;
        private int downloadFrom;
        private boolean installToSandboxIgnoreLocal;
        private int isSandboxOpen;
        private String licenseMd5;
        private String mainTitle;
        private String packageName;
        private int sandboxDownload;
        private String sectionName;
        private SimulatorConfigBean.InfoBean simulatorInfo;
        private String sizeA;
        private String subtitle;
        private String title;
        private String titlepic;
        private String version;
        private int versionCode;

        public int getAddSandbox() {
            return addSandbox;
        }

        public void setAddSandbox(int addSandbox) {
            this.addSandbox = addSandbox;
        }

        public String getAppMd5() {
            return appMd5;
        }

        public void setAppMd5(String appMd5) {
            this.appMd5 = appMd5;
        }

        public boolean getCanSpeedup() {
            return canSpeedup;
        }

        public void setCanSpeedup(boolean canSpeedup) {
            this.canSpeedup = canSpeedup;
        }

        public String getCate() {
            return cate;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public int getDetailid() {
            return detailid;
        }

        public void setDetailid(int detailid) {
            this.detailid = detailid;
        }

        public int getDownloadFrom() {
            return downloadFrom;
        }

        public void setDownloadFrom(int downloadFrom) {
            this.downloadFrom = downloadFrom;
        }

        public void setInstallToSandboxIgnoreLocal(boolean installToSandboxIgnoreLocal) {
            this.installToSandboxIgnoreLocal = installToSandboxIgnoreLocal;
        }

        public int getIsSandboxOpen() {
            return isSandboxOpen;
        }

        public void setIsSandboxOpen(int isSandboxOpen) {
            this.isSandboxOpen = isSandboxOpen;
        }

        public String getLicenseMd5() {
            return licenseMd5;
        }

        public void setLicenseMd5(String licenseMd5) {
            this.licenseMd5 = licenseMd5;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setSandboxDownload(int sandboxDownload) {
            this.sandboxDownload = sandboxDownload;
        }

        public String getSectionName() {
            return sectionName;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public SimulatorConfigBean.InfoBean getSimulatorInfo() {
            return simulatorInfo;
        }

        public void setSimulatorInfo(SimulatorConfigBean.InfoBean simulatorInfo) {
            this.simulatorInfo = simulatorInfo;
        }

        public String getSizeA() {
            return sizeA;
        }

        public void setSizeA(String sizeA) {
            this.sizeA = sizeA;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitlepic() {
            return titlepic;
        }

        public void setTitlepic(String titlepic) {
            this.titlepic = titlepic;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }
    }
}
