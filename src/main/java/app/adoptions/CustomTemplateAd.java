/*
 * Exposes only a template id, and the nested listener interfaces declare no methods.
 */
package app.adoptions;

@Deprecated
public interface CustomTemplateAd {

    String getCustomTemplateId();

    interface ClickListener {
    }

    interface MuteListener {

    }

    interface ImageListener {

    }
}
