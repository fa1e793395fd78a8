package com.yolanda.health.qnblesdk.util;

import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;

public class ShapeGoalMapper {

  private static final int QN_SHAPE_GOAL_POWER_OFTEN_EXERCISE = 10;

  /**
   * Both NONE gives 0, and any pair not listed gives -1, e.g. SHAPE_STRONG with GOAL_LOSE_FAT.
   * Slim, normal and plim shapes give 2 for all three goals. Strong gives 10 or 4.
   */
  public static int getAlgorithm(UserShape userShape, UserGoal userGoal) {
    if (userShape == UserShape.SHAPE_NONE && userGoal == UserGoal.GOAL_NONE) {
      return 0;
    }

    int shapeGoalCode = -1;
    if (userShape == UserShape.SHAPE_SLIM) {//纤体
      if (userGoal == UserGoal.GOAL_LOSE_FAT || userGoal == UserGoal.GOAL_STAY_HEALTH) {//减脂&科学饮食
        shapeGoalCode = 2;
      } else if (userGoal == UserGoal.GOAL_GAIN_MUSCLE) {//增肌
        shapeGoalCode = 2;
      }
    } else if (userShape == UserShape.SHAPE_NORMAL) {//普通
      if (userGoal == UserGoal.GOAL_LOSE_FAT || userGoal == UserGoal.GOAL_STAY_HEALTH) {//减脂&科学饮食
        shapeGoalCode = 2;
      } else if (userGoal == UserGoal.GOAL_GAIN_MUSCLE) {//增肌
        shapeGoalCode = 2;
      }
    } else if (userShape == UserShape.SHAPE_STRONG) {//壮型
      if (userGoal == UserGoal.POWER_OFTEN_EXERCISE) {//经常运动
        shapeGoalCode = QN_SHAPE_GOAL_POWER_OFTEN_EXERCISE;
      } else if (userGoal == UserGoal.POWER_LITTLE_EXERCISE
          || userGoal == UserGoal.POWER_OFTEN_RUN) {//轻度运动&经常跑步
        shapeGoalCode = 4;
      }
    } else if (userShape == UserShape.SHAPE_PLIM) {//偏瘦
      if (userGoal == UserGoal.GOAL_LOSE_FAT || userGoal == UserGoal.GOAL_STAY_HEALTH) {//减脂&科学饮食
        shapeGoalCode = 2;
      } else if (userGoal == UserGoal.GOAL_GAIN_MUSCLE) {//增肌
        shapeGoalCode = 2;
      }
    }
    return shapeGoalCode;
  }

  /**
   * Remaps codes from getAlgorithm: 2 becomes 3, 4 becomes 2 and 10 becomes 12. 0 is replaced
   * by sex, and -1 or any unlisted code passes through unchanged.
   */
  public static int mapGoalCode(int code, int sex) {
    switch (code) {
      case 0:
        code = sex;
        break;
      case 1:
        code = 6;
        break;
      case 2:
        code = 3;
        break;
      case 3:
        code = 1;
        break;
      case 4:
        code = 2;
        break;
      case 5:
        code = 4;
        break;
      case 6:
        code = 5;
        break;
      case 10:
        code = 12;
        break;
      default:
        break;
    }
    return code;
  }

  /**
   * The algorithm of a WSP user: the user's own, mapped by mapGoalCode, unless it is only the
   * sex code (0 or 1, no shape or goal), in which case the scale's algorithm applies.
   */
  public static int matchAlgorithm(int userAlgorithm, int deviceAlgorithm) {
    return userAlgorithm == 0 || userAlgorithm == 1 ? deviceAlgorithm : userAlgorithm;
  }

  /**
   * True for exactly the pair that getAlgorithm maps to 10.
   */
  public static boolean isStrongOftenExercise(UserShape userShape, UserGoal userGoal) {
    if (userShape == UserShape.SHAPE_STRONG && userGoal == UserGoal.POWER_OFTEN_EXERCISE) {
      return true;
    }
    return false;
  }
}
