package com.brivibex.meltano.mobile;

import static com.brivibex.meltano.mobile.PositionsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.brivibex.meltano.mobile.donetrades.DoneTradesFilterFragment;
import com.brivibex.meltano.mobile.donetrades.DoneTradesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoneTradesTest {

	@Test
	public void explore() {
		Host host = Host.launch();
		MainActivity main = login(host);
		buy(host, main, "EUR/USD", "3000");
		details(host, main, positions(host, main), "3000");
		close(host, main, "3000");
		host.runUntil(() -> false, 1000);
		main.getSlidingMenu().showMenu();
		System.out.println("DT1 " + host.describe());
		menu(host, main, "Done Trades");
		assertTrue(host.runUntil(() -> screen(main) instanceof DoneTradesFragment, 10000));
		host.runUntil(() -> false, 2000);
		System.out.println("DT2 " + host.describe());
		main.findViewById(R.id.headerSetImageView).performClick();
		assertTrue(host.runUntil(() -> screen(main) instanceof DoneTradesFilterFragment, 10000));
		host.runUntil(() -> false, 1000);
		System.out.println("DT3 " + host.describe());
	}
}
