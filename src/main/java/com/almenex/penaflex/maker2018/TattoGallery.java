/*
 * Lists the .jpg files in ImageSaver's app directory, sorted by modification time with the newest
 * first, and shows them through an adapter that reads the shared files array. A tap sends the
 * chosen file's URI to ImageDetail as the ImgUrl extra, with request code 1. Any RESULT_OK that
 * comes back reloads the list. loadFiles calls notifyDataSetChanged on the adapter, so it must run
 * after the adapter exists, which is why it comes last in onCreate.
 */
package com.almenex.penaflex.maker2018;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.almenex.penaflex.maker2018.util.ImageSaver;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Grid of the saved pictures, newest first; a tap opens ImageDetail, and a delete there reloads
 * the grid.
 */
public class TattoGallery extends Activity {
    /**
     * Starts empty so the adapter reports zero items until loadFiles fills the array.
     */
    private File[] files = new File[0];
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_frag);
        GridView gridView = (GridView) findViewById(R.id.gridView);
        adapter = new BaseAdapter() {
            public int getCount() {
                return files.length;
            }

            public Object getItem(int position) {
                return files[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Every call inflates a fresh cell and decodes the file at inSampleSize 4, a
                // quarter of each side; a 2100x2100 picture becomes 525x525.
                View view = getLayoutInflater().inflate(R.layout.image_gridview_adapter, parent, false);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                ((ImageView) view.findViewById(R.id.image)).setImageBitmap(
                        BitmapFactory.decodeFile(files[position].getPath(), options));
                return view;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TattoGallery.this, ImageDetail.class);
                intent.putExtra("ImgUrl", Uri.fromFile(files[position]).toString());
                startActivityForResult(intent, 1);
            }
        });
        loadFiles();
    }

    private void loadFiles() {
        File[] found = ImageSaver.getAppDirectory().listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg");
            }
        });
        // listFiles returns null when the directory cannot be listed, and sorting null would
        // throw, so an empty array is used instead.
        files = found == null ? new File[0] : found;
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                // The arguments are swapped so that the larger timestamp sorts first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; 1 is the only request this activity starts.
        if (resultCode == RESULT_OK) {
            loadFiles();
        }
    }
}
