/*
 * Supplies 256 by 256 pixel map tiles by building a URL from the zoom, column and row.
 */
package unnamed;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/*
 * URL based tile provider for lunar images.
 */
public final class LunarTileProvider extends UrlTileProvider {
    public LunarTileProvider() {
        super(256, 256);
    }

    @Override
    public final synchronized URL getTileUrl(int x, int y, int zoom) {
        String tileUrl = String
                .format(Locale.US,
                        "http://mw1.google.com/mw-planetary/lunar/lunarmaps_v1/clem_bw/%d/%d/%d.jpg",
                        zoom, x, (1 << zoom) - y - 1);
        URL url = null;
        try {
            url = new URL(tileUrl);
        } catch (MalformedURLException e) {
            // The template is fixed, so a malformed URL is treated as impossible.
            throw new AssertionError(e);
        }
        return url;
    }

}
