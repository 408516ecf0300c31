package adcore;

import java.util.ArrayList;
import java.util.List;

/** The loaders that have put ads into views, to drop them all at once. */
public class AdCallback {
    private static final AdCallback instance = new AdCallback();
    private final List<AdLoader> loaders = new ArrayList<>();

    public static AdCallback getInstance() {
        return instance;
    }

    void add(AdLoader loader) {
        if (!loaders.contains(loader)) {
            loaders.add(loader);
        }
    }

    public void removeAll() {
        for (AdLoader loader : loaders) {
            loader.recycle();
        }
        loaders.clear();
    }
}
