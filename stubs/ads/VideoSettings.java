// Stand-in for the ads SDK's video options, under the name the code uses.
package ads;

public final class VideoSettings {
}
