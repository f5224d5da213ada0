/*
 * Compares the user's score and used time with one ranked entry, and measures the gap between
 * their two ranks.
 */
package cn.branonex.drivingtest.model;

import java.io.Serializable;

public class PkData implements Serializable {
	public static final int TYPE_WIN = 1;
	public static final int TYPE_DRAW = 2;
	public static final int TYPE_FAIL = 3;
	public String userId;
	public String userName;
	public String head;
	public String score;
	public int useTime;
	
	public int myScore;
	public int myUsedTime;
	
	/** 我的排名 */
	public int myRank;
	/** 排名 */
	public int rank;
	
	
	public static PkData getPKDataModel(String userId,String userName,String head,String score,int useTime) {
		PkData mPkData=new PkData();
		mPkData.userId=userId;
		mPkData.userName=userName;
		mPkData.head=head;
		mPkData.score=score; 
		mPkData.useTime=useTime;
		return mPkData;
	}
	
	/**
	 * A null or non-numeric score counts as 0. A higher score wins; on a tie, less used time wins
	 * and equal time draws. Example: 90 against "90", with 300 used against 320, gives TYPE_WIN.
	 */
	public int getType() {
		int myScore = this.myScore;
		int rankScore = 0;
		try {
			rankScore = Integer.parseInt(score);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (myScore > rankScore) {
			return PkData.TYPE_WIN;
		} else if (myScore == rankScore) {
			if (myUsedTime < this.useTime) {
				return PkData.TYPE_WIN;
			} else if (myUsedTime == this.useTime) {
				return PkData.TYPE_DRAW;
			}
		}
		return PkData.TYPE_FAIL;
	}
	
	/**
	 * With no positive rank this returns myRank. Otherwise it returns rank minus myRank when
	 * myRank is smaller, so rank 10 and myRank 4 give 6, and it returns 0 in all other cases.
	 */
	public int getDisRank() {
		int myRank = this.myRank;
		int rank = this.rank;
		if (rank <= 0) {
			return myRank;
		} else {
			if (myRank < rank) {
				return rank - myRank;
			}
		}
		return 0;
	}
	
	
	
}
