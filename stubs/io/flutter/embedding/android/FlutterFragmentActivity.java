// Stands in for Flutter's FlutterFragmentActivity (flutter_embedding, not served): no Dart UI runs here, so
// the page is a plain screen naming the route it was opened at.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterEngine flutterEngine = provideFlutterEngine(this);
        String route = flutterEngine != null && flutterEngine.getNavigationChannel().getInitialRoute() != null
                ? flutterEngine.getNavigationChannel().getInitialRoute() : getInitialRoute();
        TextView page = new TextView(this);
        page.setText(route);
        setContentView(page);
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public String getInitialRoute() {
        return getIntent().hasExtra("route") ? getIntent().getStringExtra("route") : "/";
    }
}
