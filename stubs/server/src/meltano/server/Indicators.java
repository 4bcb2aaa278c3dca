// Stand-in for the app's server: the technical indicators it computes from its own bars, one
// output line per key that the served indicator list names.
package meltano.server;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

class Indicators {

	/** Output lines of the named indicator over the bars; an unknown name gives none. */
	static Map<String, double[]> compute(String name, JSONArray in, double[] o, double[] h, double[] l, double[] c) {
		Map<String, double[]> r = new LinkedHashMap<>();
		int n = c.length;
		switch (name) {
		case "SMA":
			r.put("SMA", sma(c, (int) in.optDouble(0, 20)));
			break;
		case "EMA":
			r.put("EMA", ema(c, (int) in.optDouble(0, 20)));
			break;
		case "BBANDS": {
			int p = (int) in.optDouble(0, 20);
			double k = in.optDouble(1, 2);
			double[] mid = sma(c, p), up = new double[n], lo = new double[n];
			for (int i = 0; i < n; i++) {
				double var = 0;
				int from = Math.max(0, i - p + 1);
				for (int j = from; j <= i; j++)
					var += (c[j] - mid[i]) * (c[j] - mid[i]);
				double sd = Math.sqrt(var / (i - from + 1));
				up[i] = mid[i] + k * sd;
				lo[i] = mid[i] - k * sd;
			}
			r.put("BB_UPPER", up);
			r.put("BB_MIDDLE", mid);
			r.put("BB_LOWER", lo);
			break;
		}
		case "RSI": {
			int p = (int) in.optDouble(0, 14);
			double[] rsi = new double[n];
			double gain = 0, loss = 0;
			for (int i = 0; i < n; i++) {
				double d = i == 0 ? 0 : c[i] - c[i - 1];
				gain = (gain * (p - 1) + Math.max(d, 0)) / p;
				loss = (loss * (p - 1) + Math.max(-d, 0)) / p;
				rsi[i] = loss == 0 ? (gain == 0 ? 50 : 100) : 100 - 100 / (1 + gain / loss);
			}
			r.put("RSI", rsi);
			break;
		}
		case "MACD": {
			double[] fast = ema(c, (int) in.optDouble(0, 12)), slow = ema(c, (int) in.optDouble(1, 26));
			double[] macd = new double[n], hist = new double[n];
			for (int i = 0; i < n; i++)
				macd[i] = fast[i] - slow[i];
			double[] signal = ema(macd, (int) in.optDouble(2, 9));
			for (int i = 0; i < n; i++)
				hist[i] = macd[i] - signal[i];
			r.put("MACD", macd);
			r.put("MACD_SIGNAL", signal);
			r.put("MACD_HIST", hist);
			break;
		}
		case "HA": {
			double[] ho = new double[n], hh = new double[n], hl = new double[n], hc = new double[n];
			for (int i = 0; i < n; i++) {
				hc[i] = (o[i] + h[i] + l[i] + c[i]) / 4;
				ho[i] = i == 0 ? (o[0] + c[0]) / 2 : (ho[i - 1] + hc[i - 1]) / 2;
				hh[i] = Math.max(h[i], Math.max(ho[i], hc[i]));
				hl[i] = Math.min(l[i], Math.min(ho[i], hc[i]));
			}
			r.put("HA_OPEN", ho);
			r.put("HA_HIGH", hh);
			r.put("HA_LOW", hl);
			r.put("HA_CLOSE", hc);
			break;
		}
		default:
		}
		return r;
	}

	/** Mean of the last p values; the first bars average what there is. */
	static double[] sma(double[] c, int p) {
		double[] r = new double[c.length];
		double sum = 0;
		for (int i = 0; i < c.length; i++) {
			sum += c[i] - (i >= p ? c[i - p] : 0);
			r[i] = sum / Math.min(i + 1, p);
		}
		return r;
	}

	static double[] ema(double[] c, int p) {
		double[] r = new double[c.length];
		double k = 2.0 / (p + 1);
		for (int i = 0; i < c.length; i++)
			r[i] = i == 0 ? c[0] : c[i] * k + r[i - 1] * (1 - k);
		return r;
	}
}
