/*
 * Opens an app's Play Store page with a referrer built from caller values and from the source and
 * medium of an IDownloadInfo. One shared instance holds that IDownloadInfo. Until setDownloadInfo
 * replaces it, source and medium are null and are written as empty strings. downloadApp starts the
 * activity itself, first pinned to the Play Store package and then with any handler.
 * downloadAppIntent only builds a market: intent for the caller to start.
 */
package com.telratia.keyboard.emoji.ios.utils.gpmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DownloadAppManager {
    private static volatile DownloadAppManager mInstance;
    
    private DownloadAppManager() {
    }
    
    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that read it without locking.
     */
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
        String source = downloadInfo.getSource();
        String medium = downloadInfo.getMedium();
        String currentAppPackageName = mContext.getPackageName();
        // Encodes "=" and "&" as %3D and %26 inside the referrer, then joins medium, uuid and this
        // app's package with "<>". With source "s", a null gClid, medium "m", uuid "u" and package
        // "p", it reads utm_source%3Ds%26utm_campaign%3D<>m<>u<>p.
        String referrerParam = "&referrer=utm_source%3D"+ (source == null ? "" : source) 
                + "%26utm_campaign%3D"+(gClid==null ? "" : gClid)
                + "<>" +(medium==null ? "" : medium)
                + "<>" +(uuid==null ? "" : uuid)
                + "<>" + (currentAppPackageName==null ? "" : currentAppPackageName);
        
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + referrerParam);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Pinning the intent to com.android.vending makes startActivity throw when that
            // package cannot handle it, which sends control to the fallback below.
            intent.setPackage("com.android.vending");
            
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Play Store app not available, fall back to any handler
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + referrerParam);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A failure here is swallowed, so the caller gets no sign that nothing opened.
                mContext.startActivity(intent);
            } catch (Exception e2) {
            }
        }
    } 
    
    public Intent downloadAppIntent(Context mContext, String packageName, String gClid, String uuid){
        String source = downloadInfo.getSource();
        String medium = downloadInfo.getMedium();
        String currentAppPackageName = mContext.getPackageName();
        
        source = source == null ? "" : source;
        gClid = gClid==null ? "" : gClid;
        medium = medium==null ? "" : medium;
        uuid = uuid==null ? "" : uuid;
        currentAppPackageName = currentAppPackageName==null ? "" : currentAppPackageName;
        
        Uri uri = Uri.parse("market://details?id=" + packageName 
                + "&referrer=utm_source%3D"+ source
                + "%26utm_campaign%3D"+ gClid
                + "<>" + medium
                + "<>" + uuid
                + "<>" + currentAppPackageName);
        
        // NEW_TASK lets a non-activity context start the returned intent.
        return new Intent(Intent.ACTION_VIEW,uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
