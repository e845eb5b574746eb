/*
 * Holds one simulator game's data as a Gson-mapped, Serializable bean, where each annotated field
 * is filled from the JSON key named in its annotation. Instances come either from parsed JSON or
 * from beanGame2SmltGameInfo, which copies a BeanGame through its getters and this class's
 * setters. Several getters substitute defaults for missing data, so the title, type list, package
 * name and license hash are never returned as null. The activity text is stored raw and handed out
 * as a Spanned built by FileSizeFormatter.fromHtml.
 */
package com.a3733.gamebox.bean;

import android.text.Spanned;
import android.text.TextUtils;

import util.FileSizeFormatter;

import com.a3733.cwbgamebox.bean.SimulatorConfigBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模拟器游戏信息
 */
public class SmltBeanGame implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("classid")
    private String classid;

    @SerializedName("name")
    private String name;

    @SerializedName("title")
    private String title;

    @SerializedName("main_title")
    private String mainTitle;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("titlepic")
    private String titlepic;

    @SerializedName("type")
    private List<String> type;

    @SerializedName("down_a")
    private String downA;

    @SerializedName("version")
    private String version;

    @SerializedName("state")
    private String state;

    @SerializedName("version_code")
    private int versionCode;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("app_md5")
    private String appMd5;

    @SerializedName("license_md5")
    private String licenseMd5;

    /**
     * beanGame2SmltGameInfo does not copy this value, so a converted instance keeps 0 here until
     * it is set.
     */
    @SerializedName("detailid")
    private int detailid;

    /**
     * Public and raw: direct field reads get the unconverted string, while getActivity returns the
     * converted Spanned.
     */
    @SerializedName("activity")
    public String activity;

    @SerializedName("is_favorite")
    private boolean isFavorite;

    @SerializedName("add_sandbox")
    private int addSandbox;

    @SerializedName("is_sandbox_open")
    private int isSandboxOpen;

    /**
     * Has no SerializedName, so Gson matches it by the field name "downloadFrom" itself. Being
     * non-transient, it is also kept by Java serialization.
     */
    private int downloadFrom;
    @SerializedName("simulator_info")
    private SimulatorConfigBean.InfoBean simulatorInfo;//模拟器配置参数

    /**
     * Builds a fresh instance field by field from beanGame. addSandbox, isSandboxOpen and detailid
     * are not copied and stay 0. A null beanGame throws NullPointerException at the first getter
     * call.
     */
    public static SmltBeanGame beanGame2SmltGameInfo(BeanGame beanGame) {
        SmltBeanGame smlt = new SmltBeanGame();
        smlt.setId(beanGame.getId());
        smlt.setClassid(beanGame.getClassid());
        smlt.setTitle(beanGame.getTitle());
        smlt.setMainTitle(beanGame.getMainTitle());
        smlt.setSubtitle(beanGame.getSubtitle());
        smlt.setTitlepic(beanGame.getTitlepic());
        smlt.setDownA(beanGame.getDownA());
        smlt.setVersion(beanGame.getVersion());
        smlt.setType(beanGame.getType());
        smlt.setState(beanGame.getState());
        smlt.setVersionCode(beanGame.getVersionCode());
        smlt.setPackageName(beanGame.getPackageName());
        smlt.setAppMd5(beanGame.getAppMd5());
        smlt.setLicenseMd5(beanGame.getLicenseMd5());
        // Reads the public field rather than a getter, so the raw string is carried over; this
        // class's own getActivity would return a Spanned, which setActivity cannot take.
        smlt.setActivity(beanGame.activity);
        smlt.setFavorite(beanGame.isFavorite());
        smlt.setName(beanGame.getName());
        smlt.setSimulatorInfo(beanGame.getSimulatorInfo());
        smlt.setDownloadFrom(beanGame.getDownloadFrom());
        return smlt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * An explicit title wins. Otherwise the title is derived from mainTitle and subtitle, where
     * TextUtils.isEmpty treats null and "" alike, so the result is never null.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(mainTitle)) {
                return "";
            }
            // For example, title null, mainTitle "Foo" and subtitle "Bar" gives "Foo(Bar)". With
            // subtitle empty it gives just "Foo", and with mainTitle empty it gives "" whatever
            // the subtitle is.
            if (TextUtils.isEmpty(subtitle))
                return mainTitle;
            else
                return mainTitle + "(" + subtitle + ")";
        }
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

    /**
     * A missing list yields a new empty ArrayList on each call, so elements added to that result
     * are not stored in this object. A non-null list is returned as the same reference.
     */
    public List<String> getType() {
        if (type == null)
            return new ArrayList<>();
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public String getDownA() {
        return downA;
    }

    public void setDownA(String downA) {
        this.downA = downA;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Null or empty both come back as "", so callers can compare or concatenate without a null
     * check.
     */
    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    /**
     * Like getPackageName, a null or empty hash is returned as "".
     */
    public String getLicenseMd5() {
        if (TextUtils.isEmpty(licenseMd5)) {
            return "";
        }
        return licenseMd5;
    }

    public void setLicenseMd5(String licenseMd5) {
        this.licenseMd5 = licenseMd5;
    }

    public int getDetailid() {
        return detailid;
    }

    public void setDetailid(int detailid) {
        this.detailid = detailid;
    }

    /**
     * Converts on every call, passing the stored string, including null, straight to
     * FileSizeFormatter.fromHtml.
     */
    public Spanned getActivity() {
        return FileSizeFormatter.fromHtml(activity);
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDownloadFrom() {
        return downloadFrom;
    }

    public void setDownloadFrom(int downloadFrom) {
        this.downloadFrom = downloadFrom;
    }

    public int getAddSandbox() {
        return addSandbox;
    }

    public void setAddSandbox(int addSandbox) {
        this.addSandbox = addSandbox;
    }

    public int getIsSandboxOpen() {
        return isSandboxOpen;
    }

    public void setIsSandboxOpen(int isSandboxOpen) {
        this.isSandboxOpen = isSandboxOpen;
    }

    /**
     * Returns false regardless of any field value.
     */
    public boolean isCanSpeedup2() {
        return false;
    }

    public SimulatorConfigBean.InfoBean getSimulatorInfo() {
        return simulatorInfo;
    }

    public void setSimulatorInfo(SimulatorConfigBean.InfoBean simulatorInfo) {
        this.simulatorInfo = simulatorInfo;
    }

}
