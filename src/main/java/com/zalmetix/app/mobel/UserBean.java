package com.zalmetix.app.mobel;

/**
 * The user's profile, of which the sport screens take the weight.
 */
public class UserBean extends BaseModel {
    private User data;

    public User getData() {
        return data;
    }

    public static class User {
        private double weight;

        public double getWeight() {
            return weight;
        }
    }
}
