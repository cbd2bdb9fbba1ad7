package com.telratia.keyboard.emoji.ios.utils.gpmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownloadAppManager {
    /**
     * volatile keeps the double-checked lock from handing other threads a half-built instance.
     */
    private static volatile DownloadAppManager mInstance;
    
    private DownloadAppManager() {
    }
    
    public final static DownloadAppManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadAppManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadAppManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The default returns null for both, so source and medium are sent as empty text.
     */
    IDownloadInfo downloadInfo = new IDownloadInfo() {

        @Override
        public String getSource() {
            return null;
        }

        @Override
        public String getMedium() {
            return null;
        }
    };

    public void setDownloadInfo(IDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    
    public void downloadApp(Context mContext, String packageName,
            String gClid, String uuid) {
        String referrerUrl = downloadInfo.getSource();
        String mediumUrl = downloadInfo.getMedium();
        String currentAppPakegeName = mContext.getPackageName();
        // %3D and %26 encode '=' and '&', so the store gets
        // "utm_source=S&utm_campaign=G<>medium<>uuid<>package", the same "<>" segments
        // Preference.getFormattedReferrer splits. Values go in unencoded, so they must not hold
        // '&', '#' or "<>".
        String referrerParam = "&referrer=utm_source%3D"+ (referrerUrl == null ? "" : referrerUrl) 
                + "%26utm_campaign%3D"+(gClid==null ? "" : gClid)
                + "<>" +(mediumUrl==null ? "" : mediumUrl)
                + "<>" +(uuid==null ? "" : uuid)
                + "<>" + (currentAppPakegeName==null ? "" : currentAppPakegeName);
        
        try {
            Uri localUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + referrerParam);
            Intent localIntent = new Intent(Intent.ACTION_VIEW,localUri);
            // Required when mContext is not an Activity.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pins the Play Store app; if it is absent, startActivity throws and the catch retries
            // without a package.
            localIntent.setPackage("com.android.vending");
            
            mContext.startActivity(localIntent);
        } catch (Exception e) {
            // Play Store app not available, fall back to any handler
            try {
                Uri localUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + referrerParam);
                Intent localIntent = new Intent("android.intent.action.VIEW");
                localIntent.setData(localUri);
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app handles the link either, the failure is dropped and nothing opens.
                mContext.startActivity(localIntent);
            } catch (Exception e2) {
            }
        }
    } 
    
    public Intent downloadAppIntent(Context mContext, String packageName, String gClid, String uuid){
        String referrerUrl = downloadInfo.getSource();
        String mediumUrl = downloadInfo.getMedium();
        String currentAppPakegeName = mContext.getPackageName();
        
        // Nulls become empty text, since concatenating them would insert the word "null".
        referrerUrl = referrerUrl == null ? "" : referrerUrl;
        gClid = gClid==null ? "" : gClid;
        mediumUrl = mediumUrl==null ? "" : mediumUrl;
        uuid = uuid==null ? "" : uuid;
        currentAppPakegeName = currentAppPakegeName==null ? "" : currentAppPakegeName;
        
        Uri localUri = Uri.parse("market://details?id=" + packageName 
                + "&referrer=utm_source%3D"+ referrerUrl
                + "%26utm_campaign%3D"+ gClid
                + "<>" + mediumUrl
                + "<>" + uuid
                + "<>" + currentAppPakegeName);
        
        // No target package is set and nothing is started; the caller must launch it and handle a
        // device with no market handler.
        Intent localIntent = new Intent(Intent.ACTION_VIEW,localUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return localIntent;
    }
}
