package cn.branonex.drivingtest.model.question;

/**
 * Lists the question practice modes. Each constant returns a fixed integer code from 1 to 12
 * through index(), and valueOf(int) maps a code back to its constant.
 */
public enum PracticeMode {
	// 顺序练习
	DTPracticeModeOrder {
		@Override
		public int index() {
			return 1;
		}
	},
	// 随机练习
	DTPracticeModeRandom {
		@Override
		public int index() {
			return 2;
		}
	},
	// 专项练习
	DTPracticeModeSubject {
		@Override
		public int index() {
			return 3;
		}
	},
	DTPracticeModeDifficult {
		@Override
		public int index() {
			return 4;
		}
	},
	DTPracticeModeTopWrong {
		@Override
		public int index() {
			return 5;
		}
	},
	DTPracticeModeWronglib {
		@Override
		public int index() {
			return 6;
		}
	},
	// 未做题
	DTPracticeModeUnanswered {
		@Override
		public int index() {
			return 7;
		}
	},
	// 做对的题
	DTPracticeModeRight {
		@Override
		public int index() {
			return 8;
		}
	},
	DTPracticeModeChapter {
		@Override
		public int index() {
			return 9;
		}
	},
	//本地练习模式
	DTLocalPracticeMode {
		@Override
		public int index() {
			return 10;
		}
	},
	//vip专项练习入口
	DTVipSubjectPracticeMode {
		@Override
		public int index() {
			return 11;
		}
	},

	SameTestDescriptionPracticeMode{
		@Override
		public int index() {
			return 12;
		}
	};


    /**
     * Abstract, so every constant must supply its own code. A new constant also needs a matching
     * case in valueOf(int), or lookup of its code returns null.
     */
    public abstract int index();

	/**
	 * Overloads the enum's built-in valueOf(String). Codes start at 1 and are not ordinals:
	 * DTPracticeModeOrder has ordinal 0 but index 1. Any value outside 1 to 12, such as 0 or 13,
	 * falls through the switch and returns null.
	 */
	public static PracticeMode valueOf(int value) {
		switch (value) {
		case 1:
			return DTPracticeModeOrder;
		case 2:
			return DTPracticeModeRandom;
		case 3:
			return DTPracticeModeSubject;
		case 4:
			return DTPracticeModeDifficult;
		case 5:
			return DTPracticeModeTopWrong;
		case 6:
			return DTPracticeModeWronglib;
		case 7:
			return DTPracticeModeUnanswered;
		case 8:
			return DTPracticeModeRight;
		case 9:
			return DTPracticeModeChapter;
		case 10:
			return DTLocalPracticeMode;
		case 11:
			return DTVipSubjectPracticeMode;
		case 12:
			return SameTestDescriptionPracticeMode;
		}
		return null;
	}

}
