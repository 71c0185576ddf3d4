package promo.apps.data.model;

/** Stand-in for one entry of the maker's cross-promotion feed: an app, its image and state. */
public class PromoApp {
    private final String targetPackage;
    private final String imageUrl;
    private final boolean active;

    public PromoApp(String targetPackage, String imageUrl, boolean active) {
        this.targetPackage = targetPackage;
        this.imageUrl = imageUrl;
        this.active = active;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isActive() {
        return active;
    }
}
