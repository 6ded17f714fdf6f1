// Stand-in for the game engine runtime's native bridge (the real runtime is not available here):
// a JS statement for the game is printed on standard output instead of being run.
package layaair.game.browser;

public class ConchJNI {
    public static void RunJS(String js) {
        System.out.println(js);
    }
}
