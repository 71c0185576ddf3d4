package promo.apps.data;

/**
 * Stand-in for the maker's cross-promotion settings, which nothing here serves. The image base
 * URL is a setting (system property promo.imageBaseUrl) that points at this machine.
 */
public class PromoConfig {
    public static String imageBaseUrl = System.getProperty("promo.imageBaseUrl", "http://localhost:8080/");
}
