package unnamed;

public class MoveToContainerRunnable implements Runnable {

    public final WindowPreDrawListener listener;

    public MoveToContainerRunnable(WindowPreDrawListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CoverFragmentManager.getContainer(listener.manager).setCanScroll(true);
        CoverFragmentManager.moveToContainer(listener.manager, listener.window);
    }

}
