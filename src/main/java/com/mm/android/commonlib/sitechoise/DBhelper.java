/*
 * Reads the whole region table from an asset into memory once, in the constructor. Each lookup
 * then scans every row for those whose parent code matches the given code. Provinces are the rows
 * with an empty parent code.
 */
package com.mm.android.commonlib.sitechoise;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Region lookup from the asset areas.txt, one region a line: code, parent code (empty for a
 * province), name.
 */
public class DBhelper {

    private final List<String[]> mRows = new ArrayList<>();

    public DBhelper(Context context) {
        // An IOException keeps the rows read so far, so lookups then return partial or empty lists
        // instead of failing.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("areas.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of 3 keeps any commas in the name inside the third field; for example,
                // "c,p,A,B" gives the name "A,B".
                mRows.add(line.split(",", 3));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<Area> getProvince() {
        return children("");
    }

    public List<Area> getCity(String provinceCode) {
        return children(provinceCode);
    }

    public List<Area> getDistrict(String cityCode) {
        return children(cityCode);
    }

    private List<Area> children(String parentCode) {
        List<Area> areas = new ArrayList<>();
        for (String[] row : mRows) {
            // Results keep the file's order, and an unknown code gives an empty list.
            if (row[1].equals(parentCode)) {
                areas.add(new Area(row[0], row[2]));
            }
        }
        return areas;
    }
}
