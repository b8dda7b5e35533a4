// Stand-in for the maker's MVP framework (not served by any registry): presenter of a paged list view.
package cn.melvirio.aframework.presenter;

import java.util.Map;

import cn.melvirio.aframework.view.IBaseView;

public abstract class PullToRefreshPresenter extends BasePresenter {

    /** The list view: it names the url and params of a page and takes the raw reply. */
    public interface PullToRefreshView extends IBaseView {

        String setUrl();

        Map<String, String> setParams();

        /** body is null when the request failed. */
        void onPageResponse(String body);
    }

    protected PullToRefreshView mRefreshView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof PullToRefreshView) {
            mRefreshView = (PullToRefreshView) view;
        }
    }

    @Override
    public void onDetach() {
        mRefreshView = null;
    }

    /** Loads the page the view's params name. */
    public abstract void loadPage();
}
