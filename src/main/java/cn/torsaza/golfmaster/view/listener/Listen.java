package cn.torsaza.golfmaster.view.listener;

/**
 * What a video player asks of the page around it: the frame it plays in, and the overlays
 * (cover, play button) that it hides while playing and shows again when done.
 */
public interface Listen {
    void bringContainerToFront();

    void showContainer();

    void hideOverlays();

    void onCompletion();
}
