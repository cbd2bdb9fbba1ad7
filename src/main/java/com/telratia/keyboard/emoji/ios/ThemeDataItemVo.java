/*
 * Holds one theme entry as plain fields: ids, names, image and gif URLs, tags and two new-markers.
 * Each field has a getter and setter, and toString gives a readable dump; the class does no
 * validation or conversion.
 */
package com.telratia.keyboard.emoji.ios;

import java.util.Arrays;

public class ThemeDataItemVo {

    /**
     * id
     */
    private String id;

    /**
     * tags
     */
    private String[] tags;

    /**
     * promotion_image
     */
    private String promotion_image;

    /**
     * name
     */
    private String name;

    /**
     * package_name
     */
    private String package_name;

    /**
     * preview gif image url
     */
    private String preview_gif_image_url;

    private int isNew;

    /**
     * Filled from the constructor's second argument, not in field order.
     */
    private String[] preview_image_urls;

    private String promotion_image_url;  //promotion_image 的 url

    /**
     * Not set by the constructor, so it starts false; nothing here derives it from isNew.
     */
    private boolean hasNew;

    /**
     * Starts false and changes only through setGifLoaded; toString leaves it out.
     */
    private boolean isGifLoaded;

    /**
     * Argument order differs from field order: preview_image_urls comes second and
     * promotion_image_url eighth, among String parameters of the same type, so swapped arguments
     * still compile.
     */
    public ThemeDataItemVo(String id, String[] preview_image_urls, String[] tags, String promotion_image, String name, String package_name, String preview_gif_image_url, String promotion_image_url, int isNew) {
        this.id = id;
        this.preview_image_urls = preview_image_urls;
        this.tags = tags;
        this.promotion_image = promotion_image;
        this.name = name;
        this.package_name = package_name;
        this.preview_gif_image_url = preview_gif_image_url;
        this.isNew = isNew;
        this.promotion_image_url = promotion_image_url;
    }


    public boolean isGifLoaded() {
        return isGifLoaded;
    }

    public void setGifLoaded(boolean gifLoaded) {
        isGifLoaded = gifLoaded;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public String getPromotion_image_url() {
        return promotion_image_url;
    }

    public void setPromotion_image_url(String promotion_image_url) {
        this.promotion_image_url = promotion_image_url;
    }

    /**
     * The raw int flag, kept separately from hasNew.
     */
    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int aNew) {
        isNew = aNew;
    }

    /**
     * Arrays are stored and returned by reference, so changing an array a getter returns also
     * changes this item.
     */
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getPreview_gif_image_url() {
        return preview_gif_image_url;
    }

    public void setPreview_gif_image_url(String preview_gif_image_url) {
        this.preview_gif_image_url = preview_gif_image_url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String[] getPreview_image_urls() {
        return preview_image_urls;
    }

    public void setPreview_image_urls(String[] preview_image_urls) {
        this.preview_image_urls = preview_image_urls;
    }

    public String getPromotion_image() {
        return promotion_image;
    }

    public void setPromotion_image(String promotion_image) {
        this.promotion_image = promotion_image;
    }

    /**
     * Arrays.toString prints array contents, or "null" for a null array; hasNew and isGifLoaded
     * are not included.
     */
    @Override
    public String toString() {
        return "ThemeDataItemVo{" +
                "id='" + id + '\'' +
                ", preview_image_urls=" + Arrays.toString(preview_image_urls) +
                ", tags=" + Arrays.toString(tags) +
                ", promotion_image='" + promotion_image + '\'' +
                ", promotion_image_url='" + promotion_image_url + '\'' +
                ", name='" + name + '\'' +
                ", package_name='" + package_name + '\'' +
                ", preview_gif_image_url='" + preview_gif_image_url + '\'' +
                ", isNew=" + isNew +
                '}';
    }
}
