// Stand-in for the maker's MVP framework (not served by any registry): presenter attached to one view.
package cn.melvirio.aframework.presenter;

import cn.melvirio.aframework.view.IBaseView;

public abstract class BasePresenter {

    public abstract void onAttach(IBaseView view);

    public abstract void onDetach();
}
