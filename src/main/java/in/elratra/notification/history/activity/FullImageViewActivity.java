package in.elratra.notification.history.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.ImageView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.db.model.Notification;
import app.db.model.NotificationTable;

import in.elratra.notification.history.R;

/**
 * Shows the stored picture of the notification whose id comes in the extra "id".
 */
public class FullImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);

        int id = getIntent().getIntExtra("id", 0);
        Notification notification = SQLite.select().from(Notification.class).where(NotificationTable.ID.eq(id)).querySingle();

        // Decoded as NotificationAdapter.decodeImage does: Base64 of the PNG bytes.
        byte[] bytes = Base64.decode(notification.getExtraPicture(), Base64.DEFAULT);
        ImageView imageView = (ImageView) findViewById(R.id.imageViewFull);
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
