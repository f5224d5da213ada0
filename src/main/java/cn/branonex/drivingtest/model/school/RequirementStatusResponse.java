/*
 * Maps a reply whose "data" object reports "has_requirement" as an int, together with a
 * CsRequirement and a CsCertifiedCoach, on top of BaseResponse's fields.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequirementStatusResponse extends BaseResponse {
	@Expose
	@SerializedName("data")
	RequirementStatus data;

	public RequirementStatus getData() {
		return data;
	}

	public void setData(RequirementStatus data) {
		this.data = data;
	}

	public class RequirementStatus{
		/**
		 * Held as an int rather than a boolean, so callers compare its numeric value. It defaults
		 * to 0 when the key is missing.
		 */
		@Expose
		@SerializedName("has_requirement")
		int hasRequirement;

		/**
		 * Requirement and coach are parsed independently of hasRequirement, so either can be null
		 * whatever hasRequirement holds.
		 */
		@Expose
		@SerializedName("requirement")
		CsRequirement requirement;

		@Expose
		@SerializedName("coach")
		CsCertifiedCoach coach;

		public int getHasRequirement() {
			return hasRequirement;
		}

		public void setHasRequirement(int hasRequirement) {
			this.hasRequirement = hasRequirement;
		}

		public CsRequirement getRequirement() {
			return requirement;
		}

		public void setRequirement(CsRequirement requirement) {
			this.requirement = requirement;
		}

		public CsCertifiedCoach getCoach() {
			return coach;
		}

		public void setCoach(CsCertifiedCoach coach) {
			this.coach = coach;
		}
	}

}
