/*
 * Supplies the source and medium that DownloadAppManager writes into referrer strings.
 */
package com.telratia.keyboard.emoji.ios.utils.gpmanager;

public interface IDownloadInfo {
    String getSource();
    String getMedium();
}
