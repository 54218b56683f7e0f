/*
 * Plain in-memory pair of folder id and name. The id is fixed at construction, while the name can
 * be replaced.
 */
package com.android.business.entity;

/**
 * Holds one favourite folder record.
 */
public class FolderDBO {

    private int folderId;

    private String folderName;

    public FolderDBO(int folderId, String folderName) {
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public int getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
