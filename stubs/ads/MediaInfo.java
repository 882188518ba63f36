// Stand-in for the ads SDK's media content, under the name the code uses.
package ads;

public interface MediaInfo {
}
