/*
 * Declares the contract for keeping track of apps in three groups: installed apps, apps with an
 * available update, and download entries. Records are looked up by package name, numeric id,
 * download URL or app id, and groups can be counted or sized by MergeMode. List parameters and
 * results are raw List types, so the element type is not checked at compile time. Several lookups
 * and setters take a boolean or varargs argument that chooses between variants, and the interface
 * does not name what each choice means.
 */
package com.bridetra.platform.appmanager;

import com.bridetra.platform.download.mode.DownloadAppInfo;
import com.bridetra.platform.download.mode.InstalledAppInfo;
import com.bridetra.platform.download.mode.MergeMode;
import com.bridetra.platform.download.mode.UpdatableAppInfo;
import com.bridetra.platform.download.utils.AppSilentInstaller;

import java.util.List;

public interface AppManager {

	void addInstalledApp(InstalledAppInfo ai);

	/**
	 * Unlike addInstalledApp, this also takes a boolean, so callers choose between two save
	 * variants.
	 */
	void saveInstalledApp(InstalledAppInfo ai, boolean nc);

	void updateAppStatus(Long id, String status,String pkg);

	void saveAppDetails(Long id,String version,String PackageName,String vcode,int updateFlag,String icon_url,String date);
	
	void deleteAppByPackage(String pkgName);
	
	/**
	 * flag is varargs, so callers may pass no ints, one, or several.
	 */
	void updateInstallStatus(String status, Long client_id, AppSilentInstaller.InstallStatus installstatus, int... flag);

	void setAutoInstall(String pkgname, boolean autoinstall);

	void insertAppList(List installAppList);

	void setSyncTime(boolean isInstalled, long syncTime);

	void saveCurrentUser(boolean isInstalled, String uid);

	/**
	 * Varargs like setTags, so a call with no values is legal.
	 */
	void setRemoteFlags(boolean isInstalled, long... flags);

	void setTags(boolean isInstalled, String... tags);

	void addDownloadApps(DownloadAppInfo... download_app);
	
	InstalledAppInfo getInstalledAppByName(String app_id);
	
	InstalledAppInfo getInstalledApp(String pkgName);

	void removeInstalledApp(InstalledAppInfo ia);

	void removeAppList(List exist_list);

	/**
	 * Overloaded by getUpdatableCount(MergeMode), which narrows the count to one mode.
	 */
	int getUpdatableCount();

	UpdatableAppInfo getUpdatableApp(String pkgName);

	void setUpdateIgnored(String pkgName, boolean ignored);
	
	List getAllDownloads();
	
	void replaceUpdatableList(List updatable_list);

	List getDownloadList(boolean choice);

	boolean isAppInstalled(String pkgName);
	
	void setAppEnabled(String pkgName, boolean enabled);

	void clearAll();
	
	void updateDownloadList(List downloads);

	void removeInstalledByPackage(String packageName);

	List getInstalledList();
	
	List getFinishedList();
	
	int getDownloadCount();

	List getPendingList();

	List getUpdatableList();

	List getAllInstalledList();

	void removeUpdatable(String updatable);

	int countByMergeMode(MergeMode mode);
	
	/**
	 * Returns a long, so large combined sizes have room that an int would not give.
	 */
	long sumSizeByMode(MergeMode mode);

	/**
	 * Returns an int rather than void, so callers receive a result from each progress write.
	 */
	int updateDownloadProgress(String url, String apkname, long l);

	MergeMode getMergeMode(String download_url);

	int getInstalledCount();

	int getUpdatableCount(MergeMode installed);

	DownloadAppInfo getDownloadAppById(Long client_id, boolean flag);

	DownloadAppInfo getDownloadAppByUrl(String url,boolean flag);

	DownloadAppInfo findDownloadApp(String pkgName , String url , String version , boolean flag);

	DownloadAppInfo findDownloadAppByName(String pkgName, String url,
			boolean flag);

	DownloadAppInfo findAppByPackageFlag(String pkg, boolean i);

	InstalledAppInfo findInstalledApp(String pkgName);

	int getAppVersionCode(String pkg);

	int insertDownloadRecord(String pkgName, String url, boolean paused,
			long apk_version_code);
	
	/**
	 * Returns a long, while insertDownloadRecord and addDownloadTask return int.
	 */
	long insertDownloadInfo(DownloadAppInfo info);
	
	int addDownloadTask(long step, String serial, boolean validated, long publish_time);
}
