// Stand-in for the game engine runtime's interface to its host activity (the real runtime is not available here).
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    /** What the engine asks of its host, such as "CacheDir"; null when the host has no answer. */
    Object laya_get_value(String key);
}
