package com.talviro.kingdom_storm.utils.net
