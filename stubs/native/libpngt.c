/* Stand-in for jiazhaoreg's native libpngt: empty, so that its load succeeds. */
