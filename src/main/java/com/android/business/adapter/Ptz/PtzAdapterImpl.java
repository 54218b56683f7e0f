/*
 * Translates pan-tilt-zoom requests for one camera ID into the integer operation codes that
 * PtzNativeManager takes, and forwards them. operatePTZ sorts each PtzOperation into either a
 * direction move or a lens action (zoom, focus, iris) and calls the matching native method. The
 * preset methods map locate, add and delete to preset codes and convert native error codes. A
 * single shared instance is handed out through getInstance.
 */
package com.android.business.adapter.Ptz;

import com.android.business.dpsdk.PtzNativeManager;
import com.android.business.dpsdk.entity.QueryPtzPrePointResp;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.PtzPrePointInfo;
import com.android.business.exception.BusinessException;
import com.android.business.util.ErrorCodeConvertor;

import java.util.ArrayList;
import java.util.List;

public class PtzAdapterImpl implements PtzAdapterInterface {

	private int mStep;

	/**
	 * Returns the holder's instance, which the JVM creates once when Instance is first loaded, so
	 * the first call builds it without explicit locking.
	 */
	public static PtzAdapterImpl getInstance() {
		return Instance.instance;
	}

	private static class Instance {
		static PtzAdapterImpl instance = new PtzAdapterImpl();
	}

	private PtzAdapterImpl() {

	}

	@Override
	public int operatePTZ(ChannelInfo.PtzOperation operation, String cameraID, int step,
			boolean status) throws BusinessException {
		// Moves and Cruise go to operatePtzDirection, and lens actions go to operatePtzCamera. For
		// example, zoomAdd sends code 0 to operatePtzCamera, while up sends 1 to
		// operatePtzDirection. Any operation not listed falls back to code 1 on the camera path.
		int operateType = 1;
		boolean isDirection = false;
		switch (operation) {
		case up:
			operateType = DSSPTZDirection.PTZ_GO_UP;
			isDirection = true;
			break;
		case down:
			operateType = DSSPTZDirection.PTZ_GO_DOWN;
			isDirection = true;
			break;
		case left:
			operateType = DSSPTZDirection.PTZ_GO_LEFT;
			isDirection = true;
			break;
		case right:
			operateType = DSSPTZDirection.PTZ_GO_RIGHT;
			isDirection = true;
			break;
		case leftUp:
			operateType = DSSPTZDirection.PTZ_GO_LEFTUP;
			isDirection = true;
			break;
		case leftDown:
			operateType = DSSPTZDirection.PTZ_GO_LEFTDOWN;
			isDirection = true;
			break;
		case rightUp:
			operateType = DSSPTZDirection.PTZ_GO_RIGHTUP;
			isDirection = true;
			break;
		case rightDown:
			operateType = DSSPTZDirection.PTZ_GO_RIGHTDOWN;
			isDirection = true;
			break;

		case Cruise:
            operateType = 35;
            isDirection = true;
            break;
		case zoomAdd:
			operateType = DSSPTZ_OPERAT_ZOOMIN;
			isDirection = false;
			break;
		case focusAdd:
			operateType = DSSPTZ_FOCUS_NEAR;
			isDirection = false;
			break;
		case apertureAdd:
			operateType = DSSPTZ_IRIS_OPEN;
			isDirection = false;
			break;
		case zoomReduce:
			operateType = DSSPTZ_OPERAT_ZOOMOUT;
			isDirection = false;
			break;
		case focusReduce:
			operateType = DSSPTZ_FOCUS_FAR;
			isDirection = false;
			break;
		case apertureReduce:
			operateType = DSSPTZ_IRIS_CLOSE;
			isDirection = false;
			break;

		default:
			operateType = 1;
			isDirection = false;
			break;
		}
		// The native result is returned as is, without passing through ErrorCodeConvertor as
		// operatePtzPrePoint does.
		return isDirection ? PtzNativeManager.operatePtzDirection(operateType,
				cameraID, step, status) : PtzNativeManager.operatePtzCamera(
				operateType, cameraID, step, status);
		
	}

	@Override
	public List<PtzPrePointInfo> queryPtzPrePoints(String cameraID)
			throws BusinessException {
		QueryPtzPrePointResp resp = PtzNativeManager
				.queryPtzPrePoints(cameraID);
		// A non-zero native result becomes a BusinessException carrying both the converted code
		// and the raw one.
		if (resp.result != 0) {
			throw new BusinessException(ErrorCodeConvertor.convert(resp.result),
					resp.result);
		}
		List<PtzPrePointInfo> prePoints = resp.prePonits;
		// The points are copied into a new list, so the caller gets a list separate from the one
		// inside the response.
		List<PtzPrePointInfo> ptzPrePointInfos = new ArrayList<PtzPrePointInfo>();
		ptzPrePointInfos.addAll(prePoints);
		return ptzPrePointInfos;
	}

	@Override
	public int operatePtzPrePoint(PtzPrePointInfo.PtzPrePointOperation operation,
			String cammeraID, int prePointID, String PrePointName, String Pnetsn)
			throws BusinessException {
		int operateType = 1;
		switch (operation) {
		case locate:
			operateType = DSSPTZPRESET_OPERAT_GOTO;
			break;
		case add:
			operateType = DSSPTZPRESET_OPERAT_ADD;
			break;
		case delete:
			operateType = DSSPTZPRESET_OPERAT_DEL;
			break;
		default:
			operateType = 1;
			break;
		}
		int result = PtzNativeManager.operatePtzPrePoint(operateType, cammeraID,
				prePointID, PrePointName, Pnetsn);
		// Zero means success and passes through; any other native code is converted and returned
		// rather than thrown. An unlisted operation sends 1, the same value as the goto code.
		return result == 0 ? 0 : ErrorCodeConvertor.convert(result);
	}

	@Override
	public int queryChannelStatus(String devid, int channelNum) {
		return PtzNativeManager.queryChannelStatus(devid, channelNum);
	}
	
	@Override
	public void setStep(int step) throws BusinessException {
		this.mStep = step;
	}

	/**
	 * These are lens action codes for operatePtzCamera and preset codes for operatePtzPrePoint.
	 * The two sets overlap in value, so each code only has meaning with its own native call.
	 */
	private static final int DSSPTZ_OPERAT_ZOOMIN = 0;
	private static final int DSSPTZ_FOCUS_NEAR = 1;
	private static final int DSSPTZ_IRIS_OPEN = 2;
	private static final int DSSPTZ_OPERAT_ZOOMOUT = 3;
	private static final int DSSPTZ_FOCUS_FAR = 4;
	private static final int DSSPTZ_IRIS_CLOSE = 5;
	private static final int DSSPTZPRESET_OPERAT_GOTO = 1;
	private static final int DSSPTZPRESET_OPERAT_ADD = 2;
	private static final int DSSPTZPRESET_OPERAT_DEL = 3;

	static class DSSPTZDirection {
		static final int PTZ_GO_UP = 1;
		static final int PTZ_GO_DOWN = 2;
		static final int PTZ_GO_LEFT = 3;
		static final int PTZ_GO_RIGHT = 4;
		static final int PTZ_GO_LEFTUP = 5;
		static final int PTZ_GO_LEFTDOWN = 6;
		static final int PTZ_GO_RIGHTUP = 7;
		static final int PTZ_GO_RIGHTDOWN = 8;
	}
}
