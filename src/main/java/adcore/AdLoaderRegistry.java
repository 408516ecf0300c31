package adcore;

import java.util.ArrayList;
import java.util.List;

/** The loaders that have put ads into views, to drop them all at once. */
public class AdLoaderRegistry {
    private static final AdLoaderRegistry instance = new AdLoaderRegistry();
    private final List<AdLoader> loaders = new ArrayList<>();

    public static AdLoaderRegistry getInstance() {
        return instance;
    }

    void add(AdLoader loader) {
        // contains() uses equals, so calling into() again on the same loader adds no duplicate.
        if (!loaders.contains(loader)) {
            loaders.add(loader);
        }
    }

    public void removeAll() {
        // A loader stays registered after its own recycle until this runs.
        for (AdLoader loader : loaders) {
            loader.recycle();
        }
        loaders.clear();
    }
}
