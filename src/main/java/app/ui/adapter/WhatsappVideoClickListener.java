/*
 * Opens WhatsappShowImageActivity from a DownloadsAdapter row, passing that adapter's whole item
 * list under "array", the tapped index under "wposition" and false under "wtype".
 */
package app.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrevan.gallery.letest.superactivity.WhatsappShowImageActivity;

public class WhatsappVideoClickListener implements View.OnClickListener{

    public final DownloadsAdapter adapter;
    public final int position;


    public WhatsappVideoClickListener(DownloadsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, WhatsappShowImageActivity.class);
        Bundle bundle = new Bundle();
        // adapter.items has to be an ArrayList of a Parcelable type to be bundled this way.
        bundle.putParcelableArrayList("array", adapter.items);
        intent.putExtras(bundle);
        intent.putExtra("wposition", position);
        intent.putExtra("wtype", false);
        adapter.context.startActivity(intent);
    }
}
