package com.melvirio.guxiangshangcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvirio.guxiangshangcheng.ui.LoginActivity;
import com.melvirio.guxiangshangcheng.ui.first.FirstFragment;
import com.melvirio.guxiangshangcheng.ui.third.ThirdFragment;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {
    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity main = start(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof FirstFragment);
        click(main, R.id.btn_main_tab2);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.btn_main_tab3);
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ThirdFragment && f.isVisible()));
    }
}
