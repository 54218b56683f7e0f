/*
 * ORMLite row for one favourites folder: a generated folderId, a name stored in column "name" and
 * the id of the owning favourites set. The two-argument constructor suits new rows, and the
 * three-argument one suits rows whose id is already known.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class FavFolder {

    @DatabaseField(generatedId = true)
    private int folderId;
    /**
     * The column is named name, not folderName.
     */
    @DatabaseField(columnName = "name")
    private String folderName;
    @DatabaseField
    private long favoriteId;

    public FavFolder() {
    }

    /**
     * Only the id is set; enough to delete the row.
     */
    public FavFolder(int folderId) {
        this.folderId = folderId;
    }

    public FavFolder(String folderName, long favoriteId) {
        this.folderName = folderName;
        this.favoriteId = favoriteId;
    }

    public FavFolder(int folderId, String folderName, long favoriteId) {
        this.folderId = folderId;
        this.folderName = folderName;
        this.favoriteId = favoriteId;
    }

    public int getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }
}
