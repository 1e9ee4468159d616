package a.a.a.a;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter whose pages are fragments. A page is built once by a(i) and kept under a tag, so
 * a recreated manager finds it again instead of building it twice.
 */
public abstract class KC_k extends PagerAdapter {

    private final KC_h fragmentManager;
    private FragmentTransaction transaction;

    public KC_k(KC_h fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The page at position i.
     */
    public abstract KC_e a(int i);

    /**
     * The number of pages.
     */
    public abstract int a();

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.manager.beginTransaction();
        }
        String tag = "page:" + container.getId() + ":" + i;
        Fragment fragment = this.fragmentManager.manager.findFragmentByTag(tag);
        if (fragment != null) {
            this.transaction.attach(fragment);
        } else {
            fragment = a(i);
            this.transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int i, Object object) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.manager.beginTransaction();
        }
        this.transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.transaction != null) {
            this.transaction.commitAllowingStateLoss();
            this.transaction = null;
            this.fragmentManager.manager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
