/*
 * Serves map tiles from JPEG files bundled in the app's assets. getTile asks readTileImage for the
 * bytes. That method opens the asset named by getTileFilename, copies it into memory in 16 KB
 * chunks, and returns null on any read failure.
 */
package com.nordabex.android.history.map;

import android.content.res.AssetManager;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalMapTileProvider implements TileProvider {

    public static final int MAX_ZOOM = 4;

    public static final int MIDDLE_ZOOM = 2;

    public static final int MIN_ZOOM = 0;

    private static final int TILE_WIDTH = 256;
    private static final int TILE_HEIGHT = 256;
    private static final int BUFFER_SIZE = 16 * 1024;

    private AssetManager mAssets;

    public LocalMapTileProvider(AssetManager assets) {
        mAssets = assets;
    }

    /**
     * Flips the y coordinate of a tile for the given zoom level.
     */
    private int fixYCoordinate(int y, int zoom) {

        // Each zoom level has 2^zoom tiles per side: at zoom 2 size is 4, so y=0 becomes 3 and y=3
        // becomes 0.
        int size = 1 << zoom;

        return size - 1 - y;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {

        byte[] image = readTileImage(x, y, zoom);
        // A null read, from a missing asset or a failed copy, becomes a null tile.
        return (image == null) ? null : new Tile(TILE_WIDTH, TILE_HEIGHT, image);
    }

    /**
     * Gets the tile image data from the assets folder
     * @param x - x coordinate of the tile
     * @param y - y coordinate of the tile
     * @param zoom - zoom level requested
     * @return byte[] - the tile image
     */
    private byte[] readTileImage(int x, int y, int zoom){

        InputStream input = null;

        ByteArrayOutputStream buffer = null;

        byte[] result = null;

        try {

            // A missing asset makes open throw an IOException here, leaving result null.
            input = mAssets.open(getTileFilename(x, y, zoom));

            buffer = new ByteArrayOutputStream();

            byte[] data = new byte[BUFFER_SIZE];

            int nRead;

            // Copies only the nRead bytes each call fills; read returns -1 at end of stream.
            while ((nRead = input.read(data, 0, data.length)) != -1) {

                buffer.write(data, 0, nRead);
            }

            buffer.flush();

            result = buffer.toByteArray();

        }

        catch (IOException e) {

            e.printStackTrace();
        }
        catch (OutOfMemoryError e) {

            // Running out of memory while buffering also yields null instead of propagating.
            e.printStackTrace();
        }
        finally {

            if (input != null) {

                try {

                    input.close();
                }
                catch (Exception e) {
                }
            }

            if (buffer != null) {

                try {

                    buffer.close();
                }
                catch (Exception e) {
                }
            }
        }

        return result;
    }

    private String getTileFilename(int x, int y, int z) {

        // Zoom comes first: x=1, y=2, zoom 3 gives maps/3_1_2.jpg.
        return "maps/" + z + "_" + x + "_" + y + ".jpg";
    }
}
