/*
 * Converts the login user-properties payload between org.json objects and a bean of boxed flags,
 * counts, amounts, strings, four typed lists and a nested Threshold. fromJSON reads each scalar
 * key with org.json's opt getters, so a missing scalar gets a default instead of failing. The
 * threshold object is required, and each array is rebuilt by passing every object element to a
 * fresh element instance's own fromJSON. toJSONObject writes the same keys back, turning list
 * elements and the threshold into JSON through their toJSONObject when they implement MSFReqModel.
 * Getters and setters return and store the field references directly, so callers share the live
 * lists.
 */
package com.brivibex.meltano.model.loginuserproperties;

import com.brivibex.model.MSFReqModel;
import com.brivibex.model.MSFResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both model interfaces, so one instance can be filled by fromJSON and written out by
 * toJSONObject, and the output uses the same key strings that fromJSON reads.
 */
public class LoginUserpropertiesResponse
		implements MSFReqModel, MSFResModel {

	/**
	 * Starts as an empty list, so a payload without cPair leaves an empty list rather than null;
	 * tradeBlockSize, sysMinAmount and lotSizeMetal follow the same rule.
	 */
	private List<CPair> cPair = new ArrayList<>();
	/**
	 * Set only by fromJSON or setThreshold; while it is null, toJSONObject leaves the threshold
	 * key out.
	 */
	private Threshold threshold;
	/**
	 * The boxed number and flag fields stay null until fromJSON or a setter runs; after fromJSON
	 * none of them is null, because the opt getters fall back to 0, false or NaN.
	 */
	private Integer accType;
	private List<TradeBlockSize> tradeBlockSize = new ArrayList();
	private String wlCompanyName;
	private Boolean isAlertsEnabled;
	private Boolean isMarketOCO_;
	private Boolean isIcebergOrder;
	private Boolean isVersionUpdate;
	private String newAppVersion;
	private Boolean isMarketSlippage;
	private Boolean isDiscOrders;
	private Boolean isLimitOrder;
	private Integer defStopTriggerSide;
	private Boolean extendedExpiryTypes;
	private Boolean changePartialFills;
	private Boolean enableStopTriggerSide;
	private Double lotSizeSilver;
	private Integer trailbyPips;
	private List<SysMinAmount> sysMinAmount = new ArrayList();
	private String wlAppName;
	private Boolean isConditionalOrder;
	private Boolean enableLotTrading;
	private Boolean isTrailingStop;
	private Integer protectionPips;
	private String wlDisclaimerUrl;
	private Boolean isStopOrder;
	private Boolean isProtectShowAmtPrivilege;
	private Double lotSizeGold;
	private String wlAppImage;
	private String wlPhoneNumber;
	private Boolean isMandatory;
	private Integer stopSlippagePips;
	private String wlEulaUrl;
	private Boolean isTradingAccess;
	private Boolean isMarketOrder;
	private String releasNotes;
	private Boolean isPartialFills;
	private Boolean isViking;
	private String wlSupportUrl;
	private List<LotSizeMetal> lotSizeMetal = new ArrayList();
	private Double sysMaxAmount;

	@Override
	public MSFResModel fromJSON(JSONObject json) throws JSONException {

		// A missing key keeps whatever list the field already holds, which is empty on a fresh
		// instance. A present key replaces the list entirely, so calling fromJSON twice does not
		// pile up entries.
		if (json.has("cPair")) {

			// getJSONArray throws JSONException when the key is present but its value is not an
			// array, for example a JSON null.
			JSONArray jArray = json.getJSONArray("cPair");
			// The field gets a new list here, so a list earlier returned by getCPair or passed to
			// setCPair is not modified by this parse.
			cPair = new ArrayList(jArray.length());

			for (int i = 0; i < jArray.length(); i++) {
				Object obj = jArray.get(i);
				// Each JSON object element becomes a new CPair that is filled by its own fromJSON
				// before it is appended.
				if (obj instanceof JSONObject) {
					CPair cpair = new CPair();
					cpair.fromJSON((JSONObject) obj);
					cPair.add(cpair);

				} else {
					cPair.add((CPair) obj);
				}
			}
		}

		// Unlike the opt reads around it, getJSONObject throws JSONException when threshold is
		// missing or is not an object, so every accepted payload must carry one.
		threshold = new Threshold();
		threshold.fromJSON(json.getJSONObject("threshold"));
		// optInt gives 0 for a missing key, so after parsing a 0 here cannot be told apart from an
		// absent accType; the other optInt fields behave the same way.
		accType = json.optInt("accType");
		if (json.has("tradeBlockSize")) {

			JSONArray jArray1 = json.getJSONArray("tradeBlockSize");
			tradeBlockSize = new ArrayList(jArray1.length());

			for (int i = 0; i < jArray1.length(); i++) {
				Object obj1 = jArray1.get(i);
				if (obj1 instanceof JSONObject) {
					// This local shadows the field, which is why the add goes through this. In the
					// else branch the local is out of scope, so the bare name refers to the field
					// again.
					TradeBlockSize tradeBlockSize = new TradeBlockSize();
					tradeBlockSize.fromJSON((JSONObject) obj1);
					this.tradeBlockSize.add(tradeBlockSize);
				} else {
					tradeBlockSize.add((TradeBlockSize) obj1);
				}
			}
		}
		// None of the opt reads from here to the end throws; a missing key gives the org.json
		// default for the read's type.
		wlCompanyName = json.optString("wlCompanyName");
		isAlertsEnabled = json.optBoolean("isAlertsEnabled");
		isMarketOCO_ = json.optBoolean("isMarketOCO_");
		isIcebergOrder = json.optBoolean("isIcebergOrder");
		isVersionUpdate = json.optBoolean("isVersionUpdate");
		newAppVersion = json.optString("newAppVersion");
		isMarketSlippage = json.optBoolean("isMarketSlippage");
		isDiscOrders = json.optBoolean("isDiscOrders");
		isLimitOrder = json.optBoolean("isLimitOrder");
		defStopTriggerSide = json.optInt("defStopTriggerSide");
		extendedExpiryTypes = json.optBoolean("extendedExpiryTypes");
		changePartialFills = json.optBoolean("changePartialFills");
		enableStopTriggerSide = json.optBoolean("enableStopTriggerSide");
		// A value read here may be NaN, and getLotSizeSilver then returns a non-null NaN, so a
		// null check by callers does not detect a missing amount; lotSizeGold and sysMaxAmount
		// behave the same way.
		lotSizeSilver = json.optDouble("lotSizeSilver");
		trailbyPips = json.optInt("trailbyPips");
		// Uses the same keep-or-replace rule as cPair.
		if (json.has("sysMinAmount")) {

			JSONArray jArray2 = json.getJSONArray("sysMinAmount");
			sysMinAmount = new ArrayList(jArray2.length());

			for (int i = 0; i < jArray2.length(); i++) {
				Object obj2 = jArray2.get(i);
				if (obj2 instanceof JSONObject) {
					// As in the tradeBlockSize loop, this local shadows the field, so the field is
					// reached through this.
					SysMinAmount sysMinAmount = new SysMinAmount();
					sysMinAmount.fromJSON((JSONObject) obj2);
					this.sysMinAmount.add(sysMinAmount);
				} else {
					this.sysMinAmount.add((SysMinAmount) obj2);
				}
			}
		}
		wlAppName = json.optString("wlAppName");
		isConditionalOrder = json.optBoolean("isConditionalOrder");
		enableLotTrading = json.optBoolean("enableLotTrading");
		isTrailingStop = json.optBoolean("isTrailingStop");
		protectionPips = json.optInt("protectionPips");
		wlDisclaimerUrl = json.optString("wlDisclaimerUrl");
		isStopOrder = json.optBoolean("isStopOrder");
		isProtectShowAmtPrivilege = json.optBoolean("isProtectShowAmtPrivilege");
		lotSizeGold = json.optDouble("lotSizeGold");
		wlAppImage = json.optString("wlAppImage");
		wlPhoneNumber = json.optString("wlPhoneNumber");
		isMandatory = json.optBoolean("isMandatory");
		stopSlippagePips = json.optInt("stopSlippagePips");
		wlEulaUrl = json.optString("wlEulaUrl");
		isTradingAccess = json.optBoolean("isTradingAccess");
		isMarketOrder = json.optBoolean("isMarketOrder");
		releasNotes = json.optString("releasNotes");
		isPartialFills = json.optBoolean("isPartialFills");
		isViking = json.optBoolean("isViking");
		wlSupportUrl = json.optString("wlSupportUrl");

		// Uses the same keep-or-replace rule as the other lists; the local declared inside the
		// loop again shadows the field.
		if (json.has("lotSizeMetal")) {

			JSONArray jArray3 = json.getJSONArray("lotSizeMetal");
			lotSizeMetal = new ArrayList(jArray3.length());

			for (int i = 0; i < jArray3.length(); i++) {
				Object obj3 = jArray3.get(i);
				if (obj3 instanceof JSONObject) {
					LotSizeMetal lotSizeMetal = new LotSizeMetal();
					lotSizeMetal.fromJSON((JSONObject) obj3);
					this.lotSizeMetal.add(lotSizeMetal);
				} else {
					this.lotSizeMetal.add((LotSizeMetal) obj3);
				}
			}
		}
		sysMaxAmount = json.optDouble("sysMaxAmount");
		// Returns this instance rather than a new one, so the caller's reference already points at
		// the filled object.
		return this;
	}

	public Integer getAccType() {
		return accType;
	}

	/**
	 * Returns the field itself, so changes made through the returned list show up in the next
	 * toJSONObject call.
	 */
	public List<CPair> getCPair() {
		return cPair;
	}

	public Boolean getChangePartialFills() {
		return changePartialFills;
	}

	public Integer getDefStopTriggerSide() {
		return defStopTriggerSide;
	}

	public Boolean getEnableLotTrading() {
		return enableLotTrading;
	}

	public Boolean getEnableStopTriggerSide() {
		return enableStopTriggerSide;
	}

	public Boolean getExtendedExpiryTypes() {
		return extendedExpiryTypes;
	}

	public Boolean getIsAlertsEnabled() {
		return isAlertsEnabled;
	}

	public Boolean getIsConditionalOrder() {
		return isConditionalOrder;
	}

	public Boolean getIsDiscOrders() {
		return isDiscOrders;
	}

	public Boolean getIsIcebergOrder() {
		return isIcebergOrder;
	}

	public Boolean getIsLimitOrder() {
		return isLimitOrder;
	}

	public Boolean getIsMandatory() {
		return isMandatory;
	}

	public Boolean getIsMarketOCO_() {
		return isMarketOCO_;
	}

	public Boolean getIsMarketOrder() {
		return isMarketOrder;
	}

	public Boolean getIsMarketSlippage() {
		return isMarketSlippage;
	}

	public Boolean getIsPartialFills() {
		return isPartialFills;
	}

	public Boolean getIsProtectShowAmtPrivilege() {
		return isProtectShowAmtPrivilege;
	}

	public Boolean getIsStopOrder() {
		return isStopOrder;
	}

	public Boolean getIsTradingAccess() {
		return isTradingAccess;
	}

	public Boolean getIsTrailingStop() {
		return isTrailingStop;
	}

	public Boolean getIsVersionUpdate() {
		return isVersionUpdate;
	}

	public Boolean getIsViking() {
		return isViking;
	}

	public Double getLotSizeGold() {
		return lotSizeGold;
	}

	public List<LotSizeMetal> getLotSizeMetal() {
		return lotSizeMetal;
	}

	public Double getLotSizeSilver() {
		return lotSizeSilver;
	}

	public String getNewAppVersion() {
		return newAppVersion;
	}

	public Integer getProtectionPips() {
		return protectionPips;
	}

	public String getReleasNotes() {
		return releasNotes;
	}

	public Integer getStopSlippagePips() {
		return stopSlippagePips;
	}

	public Double getSysMaxAmount() {
		return sysMaxAmount;
	}

	public List<SysMinAmount> getSysMinAmount() {
		return sysMinAmount;
	}

	public Threshold getThreshold() {
		return threshold;
	}

	public List<TradeBlockSize> getTradeBlockSize() {
		return tradeBlockSize;
	}

	public Integer getTrailbyPips() {
		return trailbyPips;
	}

	public String getWlAppImage() {
		return wlAppImage;
	}

	public String getWlAppName() {
		return wlAppName;
	}

	public String getWlCompanyName() {
		return wlCompanyName;
	}

	public String getWlDisclaimerUrl() {
		return wlDisclaimerUrl;
	}

	public String getWlEulaUrl() {
		return wlEulaUrl;
	}

	public String getWlPhoneNumber() {
		return wlPhoneNumber;
	}

	public String getWlSupportUrl() {
		return wlSupportUrl;
	}

	public void setAccType(Integer accType) {
		this.accType = accType;
	}

	/**
	 * Stores the given list as it is, with no copy. Later edits by the caller change this object's
	 * output, while a later fromJSON that finds cPair swaps in a new list instead of editing this
	 * one.
	 */
	public void setCPair(List<CPair> cPair) {
		this.cPair = cPair;
	}

	public void setChangePartialFills(Boolean changePartialFills) {
		this.changePartialFills = changePartialFills;
	}

	public void setDefStopTriggerSide(Integer defStopTriggerSide) {
		this.defStopTriggerSide = defStopTriggerSide;
	}

	public void setEnableLotTrading(Boolean enableLotTrading) {
		this.enableLotTrading = enableLotTrading;
	}

	public void setEnableStopTriggerSide(Boolean enableStopTriggerSide) {
		this.enableStopTriggerSide = enableStopTriggerSide;
	}

	public void setExtendedExpiryTypes(Boolean extendedExpiryTypes) {
		this.extendedExpiryTypes = extendedExpiryTypes;
	}

	public void setIsAlertsEnabled(Boolean isAlertsEnabled) {
		this.isAlertsEnabled = isAlertsEnabled;
	}

	public void setIsConditionalOrder(Boolean isConditionalOrder) {
		this.isConditionalOrder = isConditionalOrder;
	}

	public void setIsDiscOrders(Boolean isDiscOrders) {
		this.isDiscOrders = isDiscOrders;
	}

	public void setIsIcebergOrder(Boolean isIcebergOrder) {
		this.isIcebergOrder = isIcebergOrder;
	}

	public void setIsLimitOrder(Boolean isLimitOrder) {
		this.isLimitOrder = isLimitOrder;
	}

	public void setIsMandatory(Boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public void setIsMarketOCO_(Boolean isMarketOCO_) {
		this.isMarketOCO_ = isMarketOCO_;
	}

	public void setIsMarketOrder(Boolean isMarketOrder) {
		this.isMarketOrder = isMarketOrder;
	}

	public void setIsMarketSlippage(Boolean isMarketSlippage) {
		this.isMarketSlippage = isMarketSlippage;
	}

	public void setIsPartialFills(Boolean isPartialFills) {
		this.isPartialFills = isPartialFills;
	}

	public void setIsProtectShowAmtPrivilege(Boolean isProtectShowAmtPrivilege) {
		this.isProtectShowAmtPrivilege = isProtectShowAmtPrivilege;
	}

	public void setIsStopOrder(Boolean isStopOrder) {
		this.isStopOrder = isStopOrder;
	}

	public void setIsTradingAccess(Boolean isTradingAccess) {
		this.isTradingAccess = isTradingAccess;
	}

	public void setIsTrailingStop(Boolean isTrailingStop) {
		this.isTrailingStop = isTrailingStop;
	}

	public void setIsVersionUpdate(Boolean isVersionUpdate) {
		this.isVersionUpdate = isVersionUpdate;
	}

	public void setIsViking(Boolean isViking) {
		this.isViking = isViking;
	}

	public void setLotSizeGold(Double lotSizeGold) {
		this.lotSizeGold = lotSizeGold;
	}

	public void setLotSizeMetal(List<LotSizeMetal> lotSizeMetal) {
		this.lotSizeMetal = lotSizeMetal;
	}

	public void setLotSizeSilver(Double lotSizeSilver) {
		this.lotSizeSilver = lotSizeSilver;
	}

	public void setNewAppVersion(String newAppVersion) {
		this.newAppVersion = newAppVersion;
	}

	public void setProtectionPips(Integer protectionPips) {
		this.protectionPips = protectionPips;
	}

	public void setReleasNotes(String releasNotes) {
		this.releasNotes = releasNotes;
	}

	public void setStopSlippagePips(Integer stopSlippagePips) {
		this.stopSlippagePips = stopSlippagePips;
	}

	public void setSysMaxAmount(Double sysMaxAmount) {
		this.sysMaxAmount = sysMaxAmount;
	}

	public void setSysMinAmount(List<SysMinAmount> sysMinAmount) {
		this.sysMinAmount = sysMinAmount;
	}

	public void setThreshold(Threshold threshold) {
		this.threshold = threshold;
	}

	public void setTradeBlockSize(List<TradeBlockSize> tradeBlockSize) {
		this.tradeBlockSize = tradeBlockSize;
	}

	public void setTrailbyPips(Integer trailbyPips) {
		this.trailbyPips = trailbyPips;
	}

	public void setWlAppImage(String wlAppImage) {
		this.wlAppImage = wlAppImage;
	}

	public void setWlAppName(String wlAppName) {
		this.wlAppName = wlAppName;
	}

	public void setWlCompanyName(String wlCompanyName) {
		this.wlCompanyName = wlCompanyName;
	}

	public void setWlDisclaimerUrl(String wlDisclaimerUrl) {
		this.wlDisclaimerUrl = wlDisclaimerUrl;
	}

	public void setWlEulaUrl(String wlEulaUrl) {
		this.wlEulaUrl = wlEulaUrl;
	}

	public void setWlPhoneNumber(String wlPhoneNumber) {
		this.wlPhoneNumber = wlPhoneNumber;
	}

	public void setWlSupportUrl(String wlSupportUrl) {
		this.wlSupportUrl = wlSupportUrl;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject loginRsp = new JSONObject();
		JSONArray cPairArray = new JSONArray();

		// An element that implements MSFReqModel is written as its own JSON object; any other
		// element goes into the array unchanged.
		for (Object obj : cPair) {
			if (obj instanceof MSFReqModel)
				obj = ((MSFReqModel) obj).toJSONObject();

			cPairArray.put(obj);
		}

		loginRsp.put("cPair", cPairArray);
		// Threshold implements MSFReqModel, so this test is true exactly when threshold is
		// non-null; when it is null the key is omitted.
		if (threshold instanceof MSFReqModel)
			loginRsp.put("threshold", threshold.toJSONObject());

		// A boxed value selects put(String, Object), which removes the key when given null, so
		// unset scalars and strings are left out instead of being written as JSON null.
		loginRsp.put("accType", accType);

		// Written under the tradeBlockSize key that fromJSON reads, with the same element handling
		// as the cPair array.
		JSONArray tradeSlotSizeArray = new JSONArray();

		for (Object obj : tradeBlockSize) {
			if (obj instanceof MSFReqModel)
				obj = ((MSFReqModel) obj).toJSONObject();

			tradeSlotSizeArray.put(obj);
		}

		loginRsp.put("tradeBlockSize", tradeSlotSizeArray);
		loginRsp.put("wlCompanyName", wlCompanyName);
		loginRsp.put("isAlertsEnabled", isAlertsEnabled);
		loginRsp.put("isMarketOCO_", isMarketOCO_);
		loginRsp.put("isIcebergOrder", isIcebergOrder);
		loginRsp.put("isVersionUpdate", isVersionUpdate);
		loginRsp.put("newAppVersion", newAppVersion);
		loginRsp.put("isMarketSlippage", isMarketSlippage);
		loginRsp.put("isDiscOrders", isDiscOrders);
		loginRsp.put("isLimitOrder", isLimitOrder);
		loginRsp.put("defStopTriggerSide", defStopTriggerSide);
		loginRsp.put("extendedExpiryTypes", extendedExpiryTypes);
		loginRsp.put("changePartialFills", changePartialFills);
		loginRsp.put("enableStopTriggerSide", enableStopTriggerSide);
		// An unset or non-finite lotSizeSilver (fromJSON leaves NaN for a missing key) is left out
		// of the output, as org.json rejects non-finite numbers with a JSONException.
		// The same applies to lotSizeGold and sysMaxAmount below.
		loginRsp.put("lotSizeSilver", finiteOrNull(lotSizeSilver));
		loginRsp.put("trailbyPips", trailbyPips);

		// Elements are converted exactly as in the cPair loop.
		JSONArray sysMinAmountArray = new JSONArray();

		for (Object obj : sysMinAmount) {
			if (obj instanceof MSFReqModel)
				obj = ((MSFReqModel) obj).toJSONObject();

			sysMinAmountArray.put(obj);
		}

		loginRsp.put("sysMinAmount", sysMinAmountArray);
		loginRsp.put("wlAppName", wlAppName);
		loginRsp.put("isConditionalOrder", isConditionalOrder);
		loginRsp.put("enableLotTrading", enableLotTrading);
		loginRsp.put("isTrailingStop", isTrailingStop);
		loginRsp.put("protectionPips", protectionPips);
		loginRsp.put("wlDisclaimerUrl", wlDisclaimerUrl);
		loginRsp.put("isStopOrder", isStopOrder);
		loginRsp.put("isProtectShowAmtPrivilege", isProtectShowAmtPrivilege);
		loginRsp.put("lotSizeGold", finiteOrNull(lotSizeGold));
		loginRsp.put("wlAppImage", wlAppImage);
		loginRsp.put("wlPhoneNumber", wlPhoneNumber);
		loginRsp.put("isMandatory", isMandatory);
		loginRsp.put("stopSlippagePips", stopSlippagePips);
		loginRsp.put("wlEulaUrl", wlEulaUrl);
		loginRsp.put("isTradingAccess", isTradingAccess);
		loginRsp.put("isMarketOrder", isMarketOrder);
		loginRsp.put("releasNotes", releasNotes);
		loginRsp.put("isPartialFills", isPartialFills);
		loginRsp.put("isViking", isViking);
		loginRsp.put("wlSupportUrl", wlSupportUrl);

		JSONArray lotSizeMetalArray = new JSONArray();

		for (Object obj : lotSizeMetal) {
			if (obj instanceof MSFReqModel)
				obj = ((MSFReqModel) obj).toJSONObject();

			lotSizeMetalArray.put(obj);
		}

		loginRsp.put("lotSizeMetal", lotSizeMetalArray);
		// For example, a payload without sysMaxAmount parses to NaN, finiteOrNull turns that into
		// null, and put then drops the key, so the output has no sysMaxAmount entry.
		loginRsp.put("sysMaxAmount", finiteOrNull(sysMaxAmount));

		return loginRsp;
	}

	/**
	 * Maps null, NaN and either infinity to null and passes every finite value through. For
	 * example, 0.5 stays 0.5, while Double.NaN and Double.POSITIVE_INFINITY both become null.
	 */
	private static Double finiteOrNull(Double value) {
		return (value == null || value.isNaN() || value.isInfinite()) ? null : value;
	}

}
